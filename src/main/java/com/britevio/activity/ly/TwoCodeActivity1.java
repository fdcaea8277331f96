package com.britevio.activity.ly;

/**
 * 学姐"二维码"入口（MeActivity1 tv_twocode），即码域 CodeAreaActivity
 */
public class TwoCodeActivity1 extends CodeAreaActivity {
}
