package garmetro.com.mechanice.fragments.provider

/**
 * Private to this file, so these keys cannot be read from any other file even though the names
 * repeat elsewhere.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
