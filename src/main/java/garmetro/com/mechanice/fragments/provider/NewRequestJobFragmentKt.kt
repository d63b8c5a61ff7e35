package garmetro.com.mechanice.fragments.provider

/**
 * Not referenced anywhere in this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
