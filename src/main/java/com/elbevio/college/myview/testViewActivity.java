/*
 * Declares an activity that adds nothing of its own to BaseActivity.
 */
package com.elbevio.college.myview;

import com.elbevio.college.system.BaseActivity;

public class testViewActivity extends BaseActivity {
	
}
