/*
 * Holds eight numeric values for one run, identified by executionId, and reads them back through
 * getters. The merge method overlays another instance onto this one, so repeated merges keep the
 * latest positive reading of each field. The no-argument constructor gives an all-zero starting
 * point for such merging.
 */
package com.evnevex.musicalbum;

public class Statistics
{
    private long executionId;
    private int videoFrameNumber;
    private float videoFps;
    private float videoQuality;
    private long size;
    private int time;
    private double bitrate;
    private double speed;

    public Statistics() {
        executionId = 0;
        videoFrameNumber = 0;
        videoFps = 0;
        videoQuality = 0;
        size = 0;
        time = 0;
        bitrate = 0;
        speed = 0;
    }

    public Statistics(long executionId,  int videoFrameNumber, float videoFps,float videoQuality,long size,int time,double bitrate,double speed) {
        this.executionId = executionId;
        this.videoFrameNumber = videoFrameNumber;
        this.videoFps = videoFps;
        this.videoQuality=videoQuality;
        this.size=size;
        this.time=time;
        this.bitrate=bitrate;
        this.speed=speed;
    }

    /**
     * A null source leaves this instance unchanged. executionId is always copied, even when zero,
     * while every other field is copied only when the source value is above zero, so zero or
     * negative values never overwrite earlier ones. Example: size is 500; merging a source with
     * size 0 keeps 500, and a source with size 800 then sets it to 800.
     */
    public void merge(Statistics source){
        if(source!=null) {
            this.executionId = source.getExecutionId();
            if(source.getVideoFrameNumber()>0)this.videoFrameNumber = source.getVideoFrameNumber();
            if (source.getVideoFps() > 0) this.videoFps = source.getVideoFps();
            if (source.getVideoQuality() > 0) this.videoQuality = source.getVideoQuality();
            if (source.getSize() > 0) this.size = source.getSize();
            if (source.getTime() > 0) this.time = source.getTime();
            if (source.getBitrate() > 0) this.bitrate = source.getBitrate();
            if(source.getSpeed()>0)this.speed=source.getSpeed();
        }
    }

    public long getExecutionId() {
        return executionId;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }

    public float getVideoFps() {
        return videoFps;
    }

    public float getVideoQuality() {
        return videoQuality;
    }

    public long getSize() {
        return size;
    }

    public int getTime() {
        return time;
    }

    public double getBitrate() {
        return bitrate;
    }

    public double getSpeed() {
        return speed;
    }

    @Override
    public String toString() {
        return "Statistics{" +
                "executionId=" + executionId +
                ", videoFrameNumber=" + videoFrameNumber +
                ", videoFps=" + videoFps +
                ", videoQuality=" + videoQuality +
                ", size=" + size +
                ", time=" + time +
                ", bitrate=" + bitrate +
                ", speed=" + speed +
                '}';
    }


}
