/*
 * Android activity with an empty body, so it behaves exactly like FlutterActivity.
 */
package com.lanberia.app.exchangerates

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity() {
}
