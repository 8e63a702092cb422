package com.example.littlebear.utils;

/**
 * 二维码扫描, 结果由IntentIntegrator.parseActivityResult读取
 */
public class CaptureActivity extends com.journeyapps.barcodescanner.CaptureActivity {
}
