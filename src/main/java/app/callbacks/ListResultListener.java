/*
 * Callback contract that delivers a list of strings as results.
 */
package app.callbacks;

import java.util.ArrayList;

public interface ListResultListener {
    void onResults(ArrayList<String> results);
}
