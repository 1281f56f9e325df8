/*
 * Base class for the component row holders. Each holder gets its theme loader from ThemeProvider
 * when it is built, and subclasses redraw in refresh after the adapter assigns a component.
 */
package com.syvinor.shake.internal

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader

internal abstract class ThemedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected val themeLoader: ShakeThemeLoader = ThemeProvider.getThemeLoader()

    /**
     * Refresh once [ViewHolder] is inflated with new component
     */
    abstract fun refresh()

}
