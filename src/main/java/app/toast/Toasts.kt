package app.toast

import android.content.Context
import android.widget.Toast

fun showToastText(msg: String, context: Context) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}
