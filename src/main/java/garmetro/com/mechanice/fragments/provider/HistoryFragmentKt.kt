@file:JvmName("HistoryFragmentKt")

package garmetro.com.mechanice.fragments.provider

/**
 * File-private keys; they do not clash with the same names in the other files.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
