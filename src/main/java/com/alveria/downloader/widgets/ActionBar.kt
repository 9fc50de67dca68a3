/*
 * Title bar that inflates a back icon, a title and a right icon or text into itself. The
 * constructor copies XML attributes into the properties and then calls initViews to apply them.
 * The public setters later change the bound views directly. The default back click finishes the
 * hosting Activity.
 */
package com.alveria.downloader.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.alveria.downloader.R
import com.alveria.downloader.databinding.LayoutActionbarBinding

class ActionBar : LinearLayout {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // Property initializers below run before this body, so the values read here are kept and
        // are ready when initViews runs.
        val typedArray = context!!.obtainStyledAttributes(
            attributeSet,
            R.styleable.ActionBar,
            defStyleAttr, 0
        )
        hasBackIcon = typedArray.getBoolean(R.styleable.ActionBar_hasBackIcon, true)
        titleText = typedArray.getString(R.styleable.ActionBar_titleText)
        backIconRes = typedArray.getResourceId(
            R.styleable.ActionBar_backIcon,
            R.drawable.ic_arrow_white_32
        )
        rightIconRes = typedArray.getResourceId(
            R.styleable.ActionBar_rightIcon,
            0
        )
        typedArray.recycle()

        initViews(context)
    }

    var titleText: String? = ""
    var hasBackIcon: Boolean? = true
    var backIconRes: Int? = 0
    var rightIconRes: Int? = 0

    // non-null once a custom back listener was set; otherwise back finishes the activity
    var backFun: Unit? = null

    var binding: LayoutActionbarBinding? = null

    private fun initViews(context: Context) {
        // Inflated without a parent and added at match-parent size, so the layout fills this bar.
        binding = LayoutActionbarBinding.inflate(LayoutInflater.from(context))
        addView(binding?.root, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        binding?.ivBack?.setImageResource(backIconRes ?: 0)
        // A null flag counts as shown; only an explicit false hides the back icon.
        binding?.ivBack?.visibility = if (hasBackIcon != false) View.VISIBLE else View.GONE
        binding?.ivBack?.setOnClickListener {
            // Treats the context as an Activity and finishes it while backFun is null.
            backFun ?: (context as Activity).finish()
        }
        binding?.tvTitle?.text = titleText
        // With the default of 0, the right icon stays hidden unless the attribute names a
        // resource.
        binding?.ivRight?.visibility = if ((rightIconRes ?: 0) > 0) View.VISIBLE else View.GONE
        binding?.ivRight?.setImageResource(rightIconRes ?: 0)
    }

    fun setBackIcon(resId: Int, listener: () -> Unit) {
        binding?.ivBack?.setImageResource(resId)
        // Passing 0 hides the back icon; the new listener replaces the default finish behavior.
        binding?.ivBack?.visibility = if (resId > 0) View.VISIBLE else View.GONE
        binding?.ivBack?.setOnClickListener {
            listener()
            // Set only after the listener has run on a click.
            backFun = Unit
        }
    }

    fun setTitle(text: String) {
        binding?.tvTitle?.text = text
    }

    fun setRightIcon(resId: Int, listener: () -> Unit) {
        binding?.ivRight?.setImageResource(resId)
        binding?.ivRight?.visibility = if (resId > 0) View.VISIBLE else View.GONE
        binding?.ivRight?.setOnClickListener {
            listener()
        }
    }

    /**
     * Only the text and listener change; the visibility of tvRight stays as the layout sets it.
     */
    fun setRightBtn(text: String, listener: () -> Unit) {
        binding?.tvRight?.text = text

        binding?.tvRight?.setOnClickListener {
            listener()
        }
    }

}
