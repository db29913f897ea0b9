/*
 * Runs each submitted task by posting it to the tag editor dialog's backgroundHandler, so tasks
 * run on that handler's thread in the order they were posted.
 */
package com.lorverix.musicplayer.utils;

import java.util.concurrent.Executor;

class BackgroundExecutor implements Executor {

        final TagEditorDialog owner;

        BackgroundExecutor(TagEditorDialog editorDialog)
        {
                owner=editorDialog;
        }

        @Override
        public void execute(Runnable runnable) {
                owner.backgroundHandler.post(runnable);
        }
}
