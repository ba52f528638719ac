/*
 * Draws labelled single-line input rows for a sign-up or login form: a general text field, a
 * password field with a show/hide icon, and a code field with a tappable get-code text. Each
 * composable keeps its own remembered TextFieldValue, reports edits upward through onValueChange,
 * and shows the placeholder only while its stored text is empty. Borders, text, hint and cursor
 * colors all come from appColor(). The caller can seed the general field's text once but cannot
 * set or reset any field's text after that.
 */
package app.loginview

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.beltenor.omnienjoy.R
import ui.theme.appColor

/**
 * A plain holder object: the composables share no fields, and every piece of state lives in each
 * call's own remember blocks.
 */
object UpdateViews {

    /**
     * Labelled text field whose edit handler is built by RegisterInputFilter(keyboardType,
     * textFieldValue, onValueChange) instead of writing to local state directly, so what is stored
     * and reported is decided there. isError only swaps the border color, and readOnly blocks
     * editing and dims the text to 60% alpha; the label sits 8dp above a 44dp box with 8dp rounded
     * corners.
     */
    @Composable
    fun RegisterInputField(
        readOnly: Boolean = false,
        isError: Boolean = false,
        label: String,
        value: String = "",
        placeholder: String,
        keyboardType: KeyboardType,
        onValueChange: (String) -> Unit,
        visualTransformation: VisualTransformation = VisualTransformation.None
    ) {
        // Remembered without a key, so value only seeds the field on first composition; a
        // different value passed on a later recomposition does not replace what is shown.
        // TextRange(0) puts the cursor before the first character.
        val textFieldValue = remember {
            mutableStateOf(TextFieldValue(value, TextRange(0)))
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Label
            Text(
                text = label,
                style = MaterialTheme.typography.bodyLarge,
                color = appColor().textColor
            )

            Spacer(Modifier.height(8.dp))

            // Input Field
            val textColor = if (readOnly) {
                // The text keeps the label's hue and is only made more transparent, so read-only
                // fields stay legible.
                appColor().textColor.copy(alpha = 0.6f) // Muted text color for read-only
            } else {
                appColor().textColor
            }

            // visualTransformation comes from the caller and decides how text typed into this
            // field is drawn; the default None shows it as entered.
            BasicTextField(
                value = textFieldValue.value,
                onValueChange = RegisterInputFilter(keyboardType, textFieldValue, onValueChange),
                readOnly = readOnly,
                textStyle = TextStyle(
                    color = textColor,
                    fontSize = 14.sp
                ),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                singleLine = true,
                visualTransformation = visualTransformation,
                cursorBrush = SolidColor(appColor().accentColor),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(44.dp)
                            .border(
                                width = 1.dp,
                                color = if (isError) appColor().inputErrorColor else appColor().inputColor,
                                shape = RoundedCornerShape(8.dp)
                            )
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The check reads the stored textFieldValue, not the value parameter, so
                        // the placeholder follows what is actually in the field: an empty string
                        // shows it and any typed character hides it.
                        if (textFieldValue.value.text.isEmpty()) {
                            Text(
                                text = placeholder,
                                style = MaterialTheme.typography.bodyMedium,
                                color = appColor().hintColor
                            )
                        }
                        // innerTextField is called after the placeholder, so the editable text and
                        // cursor are placed in the same CenterStart Box and drawn over it.
                        innerTextField()
                    }
                }
            )
        }
    }

    /**
     * Password entry whose text starts empty and is kept only in local state; each edit is stored
     * and then passed whole, with its selection, to onValueChange. Tapping the icon flips
     * isPasswordVisible, which recomposes both the masking and the drawable.
     */
    @Composable
    fun RegisterPasswordField(
        isError: Boolean = false,
        label: String,
        placeholder: String,
        onValueChange: (TextFieldValue) -> Unit
    ) {
        // Starts false, so text is masked on first composition; being remembered, the choice
        // survives recomposition but resets when the field leaves the composition.
        val isPasswordVisible = remember { mutableStateOf(false) }
        val textFieldValue = remember {
            mutableStateOf(TextFieldValue("", TextRange(0)))
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.bodyLarge,
                color = appColor().textColor
            )
            Spacer(modifier = Modifier.height(6.dp))
            // A 360dp corner radius is larger than half the 44dp height, so the border is drawn
            // with fully round ends.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .border(
                        width = 1.dp,
                        color = if (isError) appColor().inputErrorColor else appColor().inputColor,
                        shape = RoundedCornerShape(360.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the field all width left after the 10dp spacer and the 22dp
                // icon, so long input scrolls within the single line instead of pushing the icon
                // out of the row.
                BasicTextField(
                    value = textFieldValue.value,
                    onValueChange = {
                        textFieldValue.value = it
                        onValueChange(it)
                    },
                    modifier = Modifier.weight(1f),
                    textStyle = TextStyle(
                        color = appColor().textColor,
                        fontSize = 14.sp
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    visualTransformation = if (isPasswordVisible.value) {
                        // Plain text is shown only while the flag is true; otherwise each
                        // character is drawn masked, while the stored and reported text stays
                        // unchanged.
                        VisualTransformation.None
                    } else {
                        PasswordVisualTransformation()
                    },
                    cursorBrush = SolidColor(appColor().accentColor),
                    decorationBox = { innerTextField ->
                        if (textFieldValue.value.text.isEmpty()) {
                            Text(
                                text = placeholder,
                                style = MaterialTheme.typography.bodyMedium,
                                color = appColor().hintColor
                            )
                        }
                        innerTextField()
                    }
                )

                Spacer(modifier = Modifier.width(10.dp))

                // The drawable and the content description both follow isPasswordVisible, so they
                // always match the current masking state.
                Image(
                    painter = painterResource(
                        if (isPasswordVisible.value) {
                            R.drawable.svg_pwd_selected
                        } else {
                            R.drawable.svg_pwd_default
                        }
                    ),
                    contentDescription = if (isPasswordVisible.value) "隐藏密码" else "显示密码",
                    modifier = Modifier
                        .size(22.dp)
                        .clickable(
                            remember { MutableInteractionSource() },
                            null
                        ) {
                            // Passing null as the indication removes the ripple; the tap only
                            // flips the flag and recomposition does the rest.
                            isPasswordVisible.value = !isPasswordVisible.value
                        },
                    contentScale = ContentScale.Fit
                )
            }
        }
    }

    /**
     * Code input with an action text beside it. isLoading drives that text: while it is null the
     * text shows the get-code string and is tappable when isButtonEnabled is true; once it holds a
     * number, the number is formatted into the other string and taps are ignored. The border here
     * never switches to an error color.
     */
    @Composable
    fun RegisterVerificationField(
        isButtonEnabled: Boolean,
        label: String,
        placeholder: String,
        isLoading: Int?,
        onValueChange: (TextFieldValue) -> Unit,
        onGetCodeClick: () -> Unit
    ) {
        // The context is read during composition so the action strings below can be resolved with
        // getString.
        val context = LocalContext.current
        // Starts empty and is never set from outside; the caller only learns the text through
        // onValueChange.
        val textFieldValue = remember {
            mutableStateOf(TextFieldValue("", TextRange(0)))
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = label,
                style = MaterialTheme.typography.bodyLarge,
                color = appColor().textColor
            )

            Spacer(Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .border(
                        width = 1.dp,
                        color = appColor().inputColor,
                        shape = RoundedCornerShape(360.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // KeyboardType.Number only asks the keyboard for digits; this handler stores and
                // reports every change as is, so pasted non-digits still reach onValueChange.
                BasicTextField(
                    value = textFieldValue.value,
                    onValueChange = { newValue ->
                        textFieldValue.value = newValue
                        onValueChange(newValue)
                    },

                    modifier = Modifier
                        .weight(1f),
                    textStyle = TextStyle(
                        color = appColor().textColor,
                        fontSize = 14.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(appColor().accentColor),
                    decorationBox = { innerTextField ->
                        if (textFieldValue.value.text.isEmpty()) {
                            Text(
                                text = placeholder,
                                style = MaterialTheme.typography.bodyMedium,
                                color = appColor().hintColor
                            )
                        }
                        innerTextField()
                    }
                )

                Spacer(Modifier.width(12.dp))

                // A non-null value is shown in the resend text; the code can only be requested while it is null
                val buttonText = if (isLoading != null) {
                    // String.format fills the resource's placeholder with isLoading, e.g. 30 is
                    // inserted into the string as 30; the resource therefore needs a format
                    // specifier that accepts an integer.
                    context.getString(R.string.txt_send_verification).format(isLoading)
                } else {
                    context.getString(R.string.txt_get_login_verification_code)
                }

                // run only groups the Text call; it adds no layout or scope of its own.
                run {
                    Text(
                        text = buttonText,
                        modifier = if (isLoading == null && isButtonEnabled) {
                            // The click modifier is attached only when no number is pending and
                            // the caller enables the action; in every other case the text has no
                            // click handler and taps do nothing. The interaction source is
                            // remembered only while this branch is composed.
                            Modifier.clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                onGetCodeClick()
                            }
                        } else {
                            Modifier
                        },
                        color = if (isLoading == null && isButtonEnabled) {
                            appColor().accentColor
                        } else {
                            // Pending or disabled states reuse the accent color at 60% alpha, the
                            // same dimming applied to read-only text in RegisterInputField.
                            appColor().accentColor.copy(alpha = 0.6f)
                        },

                        fontSize = 14.sp
                    )
                }
            }
        }
    }


}
