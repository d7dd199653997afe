/*
 * Recycles I420 video frames in size buckets, so callers can reuse frame objects instead of
 * allocating one per image. A frame's padded width, height and alpha flag pick the first fitting
 * entry from one of two fixed tables, and each entry maps to its own BufferPool in a map built
 * once in the private constructor. takeFrame hands out a cached or newly built frame carrying the
 * source frame's metadata, and returnFrame caches it back, keeping at most eight per bucket. A
 * timer task started at construction drops frames cached for two seconds or more, every five
 * seconds, and logs totals.
 */
package com.norsaro.rendermanager.videoRender;

import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.xplatform_util.Logger;

class FramePool {

    /**
     * Buckets are scanned in this order and the first that fits wins, so order matters: each group
     * lists landscape sizes before portrait ones, and the groups grow in size. Changing an entry
     * changes which bucket a frame lands in.
     */
    static private final FrameInfo[] wellKnowFrameInfosWithAlpha = {
            new FrameInfo(160, 90, true),
            new FrameInfo(160, 120, true),
            new FrameInfo(90, 160, true),
            new FrameInfo(120, 160, true),

            new FrameInfo(320, 180, true),
            new FrameInfo(320, 240, true),
            new FrameInfo(180, 320, true),
            new FrameInfo(240, 320, true),

            new FrameInfo(640, 360, true),
            new FrameInfo(640, 480, true),
            new FrameInfo(360, 640, true),
            new FrameInfo(480, 640, true),

            new FrameInfo(1280, 720, true),
            new FrameInfo(1280, 960, true),
            new FrameInfo(720, 1280, true),
            new FrameInfo(960, 1280, true),
            new FrameInfo(1920, 1080, true),
            new FrameInfo(1920, 1440, true),
            new FrameInfo(1080, 1920, true),
            new FrameInfo(1440, 1920, true),
            new FrameInfo(2560, 1440, true),
            new FrameInfo(2560, 1980, true),
            new FrameInfo(1440, 2560, true),
            new FrameInfo(1980, 2560, true),
    };
    /**
     * Same sizes as the alpha table but with hasAlpha false. A frame is matched only against the
     * table for its own alpha flag, and both tables share one map because hasAlpha is part of the
     * key.
     */
    static private final FrameInfo[] wellKnowFrameInfos = {
            new FrameInfo(160, 90, false),
            new FrameInfo(160, 120, false),
            new FrameInfo(90, 160, false),
            new FrameInfo(120, 160, false),

            new FrameInfo(320, 180, false),
            new FrameInfo(320, 240, false),
            new FrameInfo(180, 320, false),
            new FrameInfo(240, 320, false),

            new FrameInfo(640, 360, false),
            new FrameInfo(640, 480, false),
            new FrameInfo(360, 640, false),
            new FrameInfo(480, 640, false),

            new FrameInfo(1280, 720, false),
            new FrameInfo(1280, 960, false),
            new FrameInfo(720, 1280, false),
            new FrameInfo(960, 1280, false),
            new FrameInfo(1920, 1080, false),
            new FrameInfo(1920, 1440, false),
            new FrameInfo(1080, 1920, false),
            new FrameInfo(1440, 1920, false),
            new FrameInfo(2560, 1440, false),
            new FrameInfo(2560, 1980, false),
            new FrameInfo(1440, 2560, false),
            new FrameInfo(1980, 2560, false),
    };

    /**
     * Built when the class is initialized, which also starts the trimming timer; instance()
     * returns this one object.
     */
    static private FramePool framePool = new FramePool();
    private static final String TAG = "FramePool";

    /**
     * Written only in the constructor and only read afterwards, both by callers and by the timer
     * thread.
     */
    private HashMap<FrameInfo, BufferPool> pools = new HashMap<FrameInfo, BufferPool>();

    private FramePool() {
        Logger.LogE("FramePool" + "creating the java frame pool");
        for (int i = 0; i < wellKnowFrameInfos.length; i++) {
            FrameInfo f = wellKnowFrameInfos[i];
            pools.put(f, new BufferPool(f.stride, f.height, f.hasAlpha));
        }
        for (int i = 0; i < wellKnowFrameInfosWithAlpha.length; i++) {
            FrameInfo f = wellKnowFrameInfosWithAlpha[i];
            pools.put(f, new BufferPool(f.stride, f.height, f.hasAlpha));
        }

        // The timer's background thread runs the task below at once and then every 5000 ms.
        Timer timer = new Timer();

        // Periodically drop stale cached frames and report pool statistics
        timer.schedule(new TimerTask() {
            public void run() {
                int totalFreeFrames = 0;
                int totalAlivedFrames = 0;
                int totalAllocatedFrames = 0;
                for (Map.Entry<FrameInfo, BufferPool> entry : pools.entrySet()) {
                    FrameInfo info = entry.getKey();
                    BufferPool pool = entry.getValue();
                    // Trimming before counting means the logged figures describe each pool after
                    // stale frames were dropped.
                    pool.trim();
                    totalAlivedFrames += pool.totalAlivedFrameCount();
                    totalFreeFrames += pool.totalFreeFrameCount();
                    totalAllocatedFrames += pool.totalAllocatedFrameHistory();
                }
                // Stays quiet when no pool holds a cached frame and no built frame is still
                // counted alive.
                if (totalFreeFrames > 0 || totalAlivedFrames > 0)
                    Logger.LogI(TAG + ": The alived frames:" + totalAlivedFrames + " totalFreeFrames:" + totalFreeFrames + " totalAllocatedFrames:" + totalAllocatedFrames);
            }
        }, 0, 5000);
    }

    public static FramePool instance() {
        return framePool;
    }

    /**
     * The frame's size and alpha flag must map to a bucket; an out-of-range frame throws here,
     * while takeFrame returns null for the same frame.
     */
    public void returnFrame(VideoRenderer.I420Frame frame) {
        FrameInfo frameInfo = findBestFrameInfo(frame);
        if ( frameInfo == null )
            throw new RuntimeException("Not find the pool for frame. frame width:" + frame.width + " height:" + frame.height);

        BufferPool pool = pools.get(frameInfo);
        if (pool == null) {
            Logger.LogI(TAG + ": Find the buffer pool failed with well known frame info with:" + frameInfo.stride + " height:" + frameInfo.height + " hasAlpha:" + frameInfo.hasAlpha);
            return ;
        }
        pool.returnFrame(frame);
    }

    /**
     * Returns null when the frame is larger than every bucket, so callers must handle that. Only
     * metadata is copied from frame, not pixel data.
     */
    public VideoRenderer.I420Frame takeFrame(VideoRenderer.I420Frame frame) {
        FrameInfo info = findBestFrameInfo(frame);
        if (info == null) {
            return null;
        }

        BufferPool pool = pools.get(info);
        if (pool == null) {
            Logger.LogI(TAG + ": Find the buffer pool failed with well known frame info with:" + info.stride + " height:" + info.height + " hasAlpha:" + info.hasAlpha);
            return null;
        }
        VideoRenderer.I420Frame freeFrame = pool.takeFrame(frame);
        return freeFrame;
    }

    public FrameInfo findBestFrameInfo(VideoRenderer.I420Frame frame) {
        // The row stride can exceed the visible width, so the larger one is used; for example,
        // width 630 with stride 640 needs a bucket at least 640 wide.
        int width = Math.max(frame.yuvStrides[0], frame.width);
        int height = frame.height;

        FrameInfo frameInfo = null;
        FrameInfo[] frameInfos = null;
        if (frame.hasAlpha)
            frameInfos = wellKnowFrameInfosWithAlpha;
        else
            frameInfos = wellKnowFrameInfos;

        for (int i = 0; i < frameInfos.length; i++) {
            FrameInfo f = frameInfos[i];
            // Find the well known frame info, which is fit for the frame resolution.
            if (f.stride >= width && f.height >= height && f.hasAlpha == frame.hasAlpha) {
                frameInfo = f;
                break;
            }
        }
        if ( frameInfo == null )
        {
            Log.e("VideoStreamView", "resolution is out of boundary, width: " + frame.width + ", height: " + frame.height);
        }
        return frameInfo;
    }

    /**
     * Bucket key. equals and hashCode both use all three fields, so a FrameInfo built with the
     * same values finds the same pool as a table entry.
     */
    static class FrameInfo {
        public final int stride;
        public final int height;
        public final boolean hasAlpha;

        public FrameInfo(int stride, int height, boolean hasAlpha) {
            this.stride = stride;
            this.height = height;
            this.hasAlpha = hasAlpha;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            FrameInfo frameInfo = (FrameInfo) o;
            return Objects.equals(stride, frameInfo.stride) &&
                    Objects.equals(height, frameInfo.height)
                    && Objects.equals(hasAlpha, frameInfo.hasAlpha);
        }

        @Override
        public int hashCode() {
            return Objects.hash(stride, height, hasAlpha);
        }
    }

    /**
     * Per-bucket cache of frames, guarded by its own monitor. Returned frames are appended with a
     * timestamp, so freeFrameList stays ordered from oldest to newest; trim relies on that order.
     */
    class BufferPool {
        /**
         * Cap on cached frames; returning a ninth frame drops the oldest one.
         */
        private static final int MAX_FREE_FRMES = 8;
        private boolean hasAlpha;
        LinkedList<VideoRenderer.I420Frame> freeFrameList = new LinkedList<>();
        /**
         * Frames this pool has built, minus those dropped from its cache.
         * totalAllocatedFrameHistory only ever grows.
         */
        private int totalAlivedFrame = 0;
        private int totalAllocatedFrameHistory = 0;
        private int[] yuvStrides_;
        private int height = 0;

        public BufferPool(int stride, int height, boolean hasAlpha) {
            // Strides for four planes. The second and third are half width, as I420 chroma planes
            // are, and the fourth is full width; stride 640 gives {640, 320, 320, 640}.
            yuvStrides_ = new int[4];
            yuvStrides_[0] = stride;
            yuvStrides_[1] = yuvStrides_[2] = stride / 2;
            yuvStrides_[3] = stride;
            this.hasAlpha = hasAlpha;
            this.height = height;
        }

        public void returnFrame(final VideoRenderer.I420Frame frame) {
            synchronized (this) {
                // Cache the frame
                frame.freeTime = System.currentTimeMillis();
                freeFrameList.add(frame);

                // Evicting from the head drops the oldest cached frames, and the alive count falls
                // with each one.
                while (freeFrameList.size() > MAX_FREE_FRMES) {
                    freeFrameList.remove();
                    totalAlivedFrame--;
                }
            }
        }

        public VideoRenderer.I420Frame takeFrame(VideoRenderer.I420Frame frame) {
            VideoRenderer.I420Frame freePool = null;
            synchronized (this) {
                if (!freeFrameList.isEmpty()) {
                    // pop takes the head, so the longest-cached frame is reused first.
                    freePool = this.freeFrameList.pop();
                }
                if (freePool == null) {
                    totalAlivedFrame++;
                    totalAllocatedFrameHistory++;
                }
            }
            // Building the frame outside the lock keeps other threads from waiting on the
            // allocation; the counters were already raised inside it.
            if (freePool == null) {
                freePool = new VideoRenderer.I420Frame(yuvStrides_[0],
                        height, false, false, false,
                        hasAlpha, yuvStrides_, null, 0.0f, 1.0f,
                        1.0f, 0.0f, 0.0f, 0);
            }

            // These fields are overwritten on every handout, so values from a frame's last use do
            // not carry over; width and height become the source's real size, not the bucket's.
            freePool.localPreview = frame.localPreview;
            freePool.backCamera = frame.backCamera;
            freePool.width = frame.width;
            freePool.height = frame.height;
            // This assigns the source's own array, so both frames share one strides array
            // afterwards.
            freePool.yuvStrides = frame.yuvStrides;
            freePool.offset = frame.offset;
            freePool.slope = frame.slope;
            freePool.sourceCoff = frame.sourceCoff;
            freePool.sharpCoff = frame.sharpCoff;
            freePool.sharpStrength = frame.sharpStrength;
            freePool.rotateAngle = frame.rotateAngle;
            freePool.localMirror = frame.localMirror;
            freePool.hasAlpha = frame.hasAlpha;
            return freePool;
        }

        public int totalAlivedFrameCount() {
            return totalAlivedFrame;
        }

        public int totalAllocatedFrameHistory() {
            return totalAllocatedFrameHistory;
        }

        public int totalFreeFrameCount() {
            synchronized (this) {
                return freeFrameList.size();
            }
        }

        public void trim() {
            synchronized (this) {
                VideoRenderer.I420Frame frame = null;
                // Because the list is ordered by freeTime, the scan stops at the first frame
                // cached for less than two seconds. Math.abs also drops a frame whose timestamp is
                // two or more seconds ahead of the current clock.
                while ((frame = this.freeFrameList.peekFirst()) != null) {
                    // Release the frame, which is cache more than 2s
                    if (Math.abs(System.currentTimeMillis() - frame.freeTime) >= 2 * 1000) {
                        frame = freeFrameList.remove();
                        totalAlivedFrame--;
                    } else
                        break;
                }
            }
        }
    }
}
