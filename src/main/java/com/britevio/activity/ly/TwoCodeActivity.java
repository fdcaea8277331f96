package com.britevio.activity.ly;

/**
 * 学生"二维码"入口（MeActivity tv_two），即码域 CodeAreaActivity
 */
public class TwoCodeActivity extends CodeAreaActivity {
}
