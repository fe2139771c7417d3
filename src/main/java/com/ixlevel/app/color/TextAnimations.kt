/*
 * Animates a TextView's text as a changing integer over two seconds with an ease-out curve.
 * animateTextRange runs one count between two numbers. animateList chains counts: an end listener
 * drops the list's first value and starts the next count from the number currently shown. The
 * caller's list is changed in place as it goes.
 */
package com.ixlevel.app.color

import android.animation.Animator
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.widget.TextView

class TextAnimations {

    companion object TextAnimationsCompanion {

        fun animateTextRange(textView: TextView?, from : Int ,to : Int) {

            // The interpolated Int becomes the text on every frame.
            val valueAnimator = ValueAnimator.ofInt(from, to)

            valueAnimator.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()

            valueAnimator.addUpdateListener(FadeTextUpdateListener(textView))

            // Rounds the linear interpolation, e.g. from 0 to 10 at fraction 0.25 gives 2.5, which
            // rounds to 3.
            valueAnimator.setEvaluator(IntEvaluator)

            valueAnimator.duration = 2000
            valueAnimator.start()
        }

        // Animates the text through the list's values one after another, removing each when done
        fun animateList(textView: TextView?, arrayList: ArrayList<Int>, countUp : Boolean = true) {

            val from : Int
            val to : Int

            // A count-up starts at 0; later steps continue from the displayed value. An empty list
            // animates 0 to 0 and then stops.
            if(countUp){

                from = 0
                to = arrayList.getOrNull(0) ?: 0
            }
            else{

                // The text must parse as an Int, or toInt() throws NumberFormatException; a null
                // view gives the string "null", which also throws.
                from = textView?.text.toString().toInt()
                to = textView?.text.toString().toInt() + (arrayList.getOrNull(0) ?: 0)
            }

            val countAnimator = ValueAnimator.ofInt(from, to)

            countAnimator.interpolator = androidx.interpolator.view.animation.FastOutSlowInInterpolator()

            countAnimator.addUpdateListener(CountTextUpdateListener(textView))

            countAnimator.setEvaluator(ReverseIntEvaluator)

            // This listener removes items from arrayList itself, so the caller's list is empty
            // once the chain ends.
            countAnimator.addListener(CountAnimatorListener(arrayList, textView))

            countAnimator.duration = 2000
            countAnimator.start()
        }

        private class FadeTextUpdateListener(private val view: TextView?): ValueAnimator.AnimatorUpdateListener
        {

            override fun onAnimationUpdate(valueAnimator: ValueAnimator)
            {
                view?.text = (valueAnimator.animatedValue as Int).toString()
            }
        }

        private object IntEvaluator: TypeEvaluator<Any>
        {
            override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Int
            {
                val startInt = startValue as Int
                return Math.round(startInt + (endValue as Int - startInt) * fraction)
            }
        }

        private class CountTextUpdateListener(private val view: TextView?):
            ValueAnimator.AnimatorUpdateListener {

            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                view?.text = (valueAnimator.animatedValue as Int).toString()
            }
        }

        private object ReverseIntEvaluator: TypeEvaluator<Any> {
            override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Int {
                val startInt = startValue as Int
                return Math.round(startInt + (endValue as Int - startInt) * fraction)
            }
        }

        private class CountAnimatorListener(private val mList: ArrayList<Int>, private val view: TextView?): Animator.AnimatorListener{

            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // With [5, 3]: the first run counts 0→5; here 5 is removed and the next run counts
                // 5→8; then 3 is removed and the empty list stops the chain.
                if(mList.isNotEmpty()) mList.removeAt(0)

                if(mList.isNotEmpty())
                {
                    animateList(view, mList, false)
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        }
    }
}
