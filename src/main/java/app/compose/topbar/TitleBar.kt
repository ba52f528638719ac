package app.compose.topbar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.TextStyles
import ui.theme.appColor
import ui.theme.onClick

/** The back arrow at the top left of a screen. */
@Composable
fun TopBackButton(onBackClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(modifier.size(48.dp).onClick(callback = onBackClick), contentAlignment = Alignment.Center) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back", tint = appColor().iconPrimary)
    }
}

/** A screen's top bar: the back arrow and the title in the middle. */
@Composable
fun TitleBar(title: String, onBackClick: () -> Unit) {
    Box(Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 4.dp)) {
        TopBackButton(onBackClick, Modifier.align(Alignment.CenterStart))
        Text(
            title,
            Modifier.align(Alignment.Center).padding(horizontal = 56.dp),
            color = appColor().textPrimary,
            style = TextStyles.title,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** The top bar of the secondary screens (the same bar as TitleBar). */
@Composable
fun TitleBarWithCastingAnimation(title: String, onBackClick: () -> Unit) {
    TitleBar(title, onBackClick)
}
