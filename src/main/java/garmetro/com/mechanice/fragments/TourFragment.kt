package garmetro.com.mechanice.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import garmetro.com.mechanice.R
import garmetro.com.mechanice.model.OfferListItem
import kotlinx.android.synthetic.main.fragment_tour.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [TourFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TourFragment : Fragment() {
    /**
     * Filled from the arguments in onCreate. It stays null if the fragment was created without
     * them.
     */
    private var tourItem: OfferListItem? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The item is stored as a Serializable under ARG_PARAM1, which newInstance sets.
            tourItem = it.getSerializable(ARG_PARAM1) as OfferListItem?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tour, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isAdded) {
            // An image is loaded only when a URL is present. Otherwise the image view keeps its
            // layout default.
            if (!tourItem!!.fieldImage.isNullOrEmpty()
            ) Glide.with(activity!!).load(tourItem!!.fieldImage)
                .into(ivImage)
            // The body and title are rendered as HTML, so markup from the item is shown formatted,
            // not as raw tags.
            tvTourDesc.text = Html.fromHtml(tourItem!!.body)
            tvTitle.text = Html.fromHtml(tourItem!!.title)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @return A new instance of fragment TourFragment.
         */
        @JvmStatic
        fun newInstance(param1: OfferListItem): TourFragment {
            // Passing the item through arguments lets it be restored when the fragment is
            // recreated.
            val fragment = TourFragment()
            val args = Bundle()
            args.putSerializable(ARG_PARAM1, param1)
            fragment.arguments = args
            return fragment
        }
    }
}
