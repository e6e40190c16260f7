// Stand-in for net.opacapp:multiline-collapsingtoolbar (which no registry here serves): the layout
// vu_game inflates, handed on to material's CollapsingToolbarLayout (one-line title).
package net.opacapp.multilinecollapsingtoolbar

import android.content.Context
import android.util.AttributeSet

class CollapsingToolbarLayout(context: Context, attrs: AttributeSet?) :
    com.google.android.material.appbar.CollapsingToolbarLayout(context, attrs)
