package com.example.littlebear.config;

import android.app.Application;

public class BearApplication2 extends Application {
	private static BearApplication2 instance = null;

	public static BearApplication2 getInstance() {
		return instance;
	}
	@Override
	public void onCreate() {
		instance = this;
	}
}
