// Stand-in for CameraX 1.0 (androidx.camera:camera-core/-camera2/-lifecycle/-view): only CameraX 1.5+ is served here
// (no core.VideoCapture, needs androidx.core far above 1.6), and a camera is a device. Its cameras are the platform's
// (CameraManager), a picture is what stubs/camera-sensor sees; with no camera, hasCamera is false and binding use cases
// fails as CameraX does when no camera is found.
package androidx.camera.core;

import android.net.Uri;

import java.io.File;
import java.util.concurrent.Executor;

public final class VideoCapture extends UseCase {
    public static final int ERROR_INVALID_CAMERA = 5;

    VideoCapture() {
    }

    /** The stand-in's cameras record no video: the callback gets the error CameraX gives for a camera it can't use. */
    public void startRecording(OutputFileOptions outputFileOptions, Executor executor, OnVideoSavedCallback callback) {
        executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA, "Not bound to a Camera", null));
    }

    public void stopRecording() {
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(OutputFileResults outputFileResults);

        void onError(int videoCaptureError, String message, Throwable cause);
    }

    public static final class Metadata {
    }

    public static final class OutputFileOptions {
        OutputFileOptions() {
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions();
            }
        }
    }

    public static class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        public Builder setVideoFrameRate(int videoFrameRate) {
            return this;
        }

        public Builder setIFrameInterval(int iFrameInterval) {
            return this;
        }

        public Builder setBitRate(int bitRate) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture();
        }
    }
}
