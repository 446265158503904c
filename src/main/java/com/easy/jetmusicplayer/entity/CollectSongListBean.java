/*
 * Declares an empty class with no fields or methods.
 */
package com.easy.jetmusicplayer.entity;

public class CollectSongListBean {
}
