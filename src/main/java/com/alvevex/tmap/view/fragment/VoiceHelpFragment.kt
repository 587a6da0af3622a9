/*
 * Shows voice help as two included panels, with a radio group switching which one is visible.
 * onCreateView inflates the layout, binds the radio group and both panels, and only then attaches
 * the listener, because the listener reads the bound panel fields. Checking the command button
 * shows the command panel and hides the other one. Checking the fun button does the reverse.
 */
package com.alvevex.tmap.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.alvevex.tmap.R

class VoiceHelpFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): VoiceHelpFragment {
            return VoiceHelpFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * These lateinit fields are assigned in bindViews, so reading any of them before onCreateView
     * has run throws.
     */
    private lateinit var radioGroup: RadioGroup
    private lateinit var commandLayout: ConstraintLayout
    private lateinit var funLayout: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_voice_help, container, false)
        // Must run before setupListener, since the listener closes over the panel fields bound
        // here.
        bindViews(root)
        setupListener()
        return root
    }

    private fun bindViews(root: View) {
        radioGroup = root.findViewById(R.id.rg_voice_help)
        commandLayout = root.findViewById(R.id.inc_voice_help1)
        funLayout = root.findViewById(R.id.inc_voice_help2)
    }

    private fun setupListener() {
        // The listener fires only when the checked button changes, so the visibility shown on
        // first display comes from the layout itself. Any checked id other than the two handled
        // ones, including -1 when the group is cleared, leaves both panels as they were.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_voice_help_command -> {
                    commandLayout.visibility = View.VISIBLE
                    funLayout.visibility = View.GONE
                }
                R.id.rb_voice_help_fun -> {
                    commandLayout.visibility = View.GONE
                    funLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    fun releaseResources() {

    }
}
