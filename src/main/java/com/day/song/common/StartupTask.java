package com.day.song.common;

/**
 * Runs the version check off the main thread at start-up.
 */
final class StartupTask implements Runnable {
	final LogoActivity activity;

	StartupTask(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		LogoActivity.checkVersion(activity);
	}
}
