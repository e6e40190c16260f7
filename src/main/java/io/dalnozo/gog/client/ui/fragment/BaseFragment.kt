/*
 * A common base for the app's fragments. It adds nothing to Fragment.
 */
package io.dalnozo.gog.client.ui.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
