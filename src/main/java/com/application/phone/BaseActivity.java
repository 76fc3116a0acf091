package com.application.phone;

import android.app.Activity;

/**
 * 所有普通界面的基类。子类各自调用友盟统计，这里不再重复。
 */
public class BaseActivity extends Activity {

}
