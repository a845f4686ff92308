// Stand-in for the Colorful library's CAppCompatActivity (io.multimoon:colorful is not served):
// a plain AppCompatActivity, with no theme switching.
package io.multimoon.colorful;

import androidx.appcompat.app.AppCompatActivity;

public class CAppCompatActivity extends AppCompatActivity {
}
