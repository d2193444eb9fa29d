package app.playback;

/**
 * Playback control. Positions and delays are in milliseconds.
 */
public interface MediaControl {

    /**
     * 设置音量
     * @param volume
     */
    void setVolume(float volume);
    /**
     * 从指定进度开始播放
     * @param mPosition 毫秒
     */
    void seekTo(long mPosition);
    /**
     * 停止播放
     */
    void stop();
    /**
     * 设置播放完成后延迟播放下一条时间
     * @param delay 毫秒
     */
    void setDelay(long delay);
}
