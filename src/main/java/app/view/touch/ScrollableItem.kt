package app.view.touch

/**
 * A view inside an ExtendedViewPager that scrolls its own content horizontally: scrollBy moves the
 * content by dx and answers whether the view took the drag (true keeps the page from turning).
 */
interface ScrollableItem {
    fun scrollBy(dx: Int): Boolean
}
