/*
 * Stand-in for ijkplayer's IjkMediaPlayer, which is not served: VideoPlayActivity only declares a
 * field of it and calls none of its members. See README.md.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
}
