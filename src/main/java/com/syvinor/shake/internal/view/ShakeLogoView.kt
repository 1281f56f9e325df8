package com.syvinor.shake.internal.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The SDK's logo at the foot of its sheets; its layout gives the picture.
 */
internal class ShakeLogoView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
