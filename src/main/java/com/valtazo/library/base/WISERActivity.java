/*
 * Activity base type that WISERRVAdapter keeps and uses as its inflation context.
 */
package com.valtazo.library.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class WISERActivity extends AppCompatActivity {
}
