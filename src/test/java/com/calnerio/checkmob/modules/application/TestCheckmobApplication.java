package com.calnerio.checkmob.modules.application;

import java.io.File;

/**
 * The Application as the host runs it under Robolectric, which finds it by this name. Robolectric mounts no external
 * storage, so the media folder a device always has is the app's files folder here; everything else is the app's own.
 */
public class TestCheckmobApplication extends CheckmobApplication {

    @Override
    public File[] getExternalMediaDirs() {
        File[] dirs = super.getExternalMediaDirs();
        return dirs.length > 0 ? dirs : new File[] {getFilesDir()};
    }
}
