package io.dalnozo.gog.client.ui.activity

import androidx.appcompat.app.AppCompatActivity

/**
 * The activity every Vu is hosted by (BaseVu casts its activity to it).
 */
abstract class BaseActivity : AppCompatActivity()
