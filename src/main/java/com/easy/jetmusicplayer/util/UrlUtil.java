/*
 * Holds the server endpoints as static strings, each formed by appending a path to BASE_URL when
 * the class initializes.
 */
package com.easy.jetmusicplayer.util;

/**
 * Static fields initialize in textual order, so BASE_URL must stay above every field that uses it;
 * below them it would still be null and each endpoint would begin with "null". The fields are
 * public and not final, so code can reassign one endpoint without affecting the others.
 */
public class UrlUtil {
    /**
     * Taken from the system property "jetmusic.api.base" when the class loads; every endpoint below
     * is built from it then, so a later change to the property does not reach them.
     */
    private static String BASE_URL = System.getProperty("jetmusic.api.base", "http://api.tunes.example/");

    //--------------search------------------------------------------
    public static String serach_song = BASE_URL + "rest/music/search/songs";
    /**
     * The base needs a trailing '/', since none of these paths starts with one.
     */
    public static String serach_songlist = BASE_URL + "rest/music/search/playlists";
    public static String serach_album = BASE_URL + "rest/music/search/albums";
    public static String serach_sing = BASE_URL + "rest/music/search/artists";

    /**
     * The "more-" paths are distinct endpoints from the first-page searches above, so paging uses
     * these fields.
     */
    public static String serach_songmore = BASE_URL + "rest/music/search/more-songs";
    public static String serach_songlistmore = BASE_URL + "rest/music/search/more-playlists";
    public static String serach_albumsmore = BASE_URL + "rest/music/search/more-albums";
    public static String serach_singmore = BASE_URL + "rest/music/search/more-artists";
    //--------------songlist------------------------------------------
    public static String songlist_banner = BASE_URL + "rest/music/playlist/banner-playlists";
    public static String songlist_recommend = BASE_URL + "rest/music/playlist/recommend-playlists";
    public static String songlist_songmine = BASE_URL + "rest/music/playlist/playlist-songs";
    /**
     * This playlist-songs path sits under search, while songlist_songmine sits under playlist, so
     * callers choose by field name.
     */
    public static String songlist_song = BASE_URL + "rest/music/search/playlist-songs";
    //--------------song-----------------------------------------------
    public static String song = BASE_URL + "rest/music/play/song";
    public static String lrc = BASE_URL + "rest/music/play/lrc";
    //--------------me---------------------------------------------------
    public static String declaration = BASE_URL + "rest/music/me/declaration";
    public static String feedback = BASE_URL + "rest/music/me/feedback";
    //--------------详情---------------------------------------------------
    public static String sing_song = BASE_URL + "rest/music/search/artist-songs";
    public static String album_song = BASE_URL + "rest/music/search/album-songs";
    //-------------collection-------------------------------------------
    public static String light_song = BASE_URL + "rest/music/collection/lighten-songs";
    public static String import_songlist = BASE_URL + "rest/music/collection/import-by-share";

}
