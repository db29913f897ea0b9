/*
 * Lists nine sort keys as enum constants, with no fields or behavior of their own.
 */
package com.lorverix.musicplayer.utils;

public enum SortType {
        NomeArq,
        Titulo,
        Numero,
        Artista,
        Album,
        Data_Add,
        Ano,
        Recentes,
        TiposRecentes
}
