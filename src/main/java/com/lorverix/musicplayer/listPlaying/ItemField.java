/*
 * Three plain constants, with no fields, methods or custom order.
 */
package com.lorverix.musicplayer.listPlaying;

enum ItemField {
    PositionInAdapter,
    IDItem,
    ItemUrl
}
