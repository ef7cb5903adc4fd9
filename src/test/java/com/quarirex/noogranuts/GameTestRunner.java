package com.quarirex.noogranuts;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves Box2D to the system class loader, so its native library is
 * loaded once per JVM however many sandboxes Robolectric makes. The game's classes are
 * instrumented so that their System.nanoTime() reads the looper's clock, as the engine does.
 */
public class GameTestRunner extends RobolectricTestRunner {

	public GameTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("com.badlogic").addInstrumentedPackage("com.quarirex.noogranuts").build();
	}
}
