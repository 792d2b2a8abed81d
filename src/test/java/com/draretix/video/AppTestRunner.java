package com.draretix.video;

import com.draretix.video.backend.StandInBackend;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs each test in a fresh Robolectric sandbox of its own, so the app's singletons start as in a
 * new process, with the stand-in backend started first and shared by every sandbox.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        StandInBackend.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.draretix.video.backend")
                .doNotAcquireClass(getTestClass().getName() + "$" + method.getName())
                .build();
    }
}
