@file:JvmName("MyJobsFragmentKt")

package garmetro.com.mechanice.fragments.provider

/**
 * Private to this file, so the names repeated in other files do not clash.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
