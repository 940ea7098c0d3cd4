package com.oppo.music.media;

/**
 * The type of a track in the music player's client library. Track is its one implementation and
 * nothing here calls through it, so it declares no members.
 */
public interface TrackInterface {
}
