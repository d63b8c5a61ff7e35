@file:JvmName("GetAQuoteFragmentKt")

package garmetro.com.mechanice.fragments.seeker

/**
 * Argument keys that nothing in this file reads.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
