/*
 * Package-private set of 35 database operation names, with no fields or methods. ordinal() and
 * values() follow declaration order, so inserting a name shifts the ordinals of every later name.
 */
package com.lorverix.global.database;

enum DbOperation {
	gravaPlaylist, gravaNovaPlaylist, incluiMusicaNaPlaylist, incluiMusicaNaPlaylistHashMap, deletaPlaylist, deletaItemPlaylist,
	gravaEqualizer, gravaLastPlayed, removeInvalidRecent, gravaParametros, retrieveCodPlaylist, retrievePlaylist, isItemOnFavoritePlaylist,
	retrievePlaylistsInfo, retrieveEqualizerBands, retrieveRecentsList, retrieveRecentsObsForId, retrieveEqualizerNamePreset, retrieveParameter,
	gravaPasta, retrieveFoldersInfo, retrieveParam_O, gravaParam_O, gravaPlaylistHashMap, retrievePlaylistHashMap, gravaParam_V, retrieveParam_V,
	gravaItemHistoryHashMap, deletaItemHistory, retrieveHistoryHashMap, gravaParam_IMA, retrieveParameter_IMA, gravaItemMostPlayed, retrieveMostPlayedSize,
	retrieveMostPlayedPlaylist }
