/*
 * Stand-in for appcompat-v7's AppCompatActivity (served only as an Android archive): a
 * support-v4 FragmentActivity.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
