/*
 * Four constants naming video attributes; their ordinals follow declaration order.
 */
package com.lorverix.global.database;

public enum VideoField {
    VideoKey, ThumbUrl, Title, Duration
}
