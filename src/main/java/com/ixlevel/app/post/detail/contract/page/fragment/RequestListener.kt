package com.ixlevel.app.post.detail.contract.page.fragment

/** What a FragmentRequest names as the source of its fragment: the PostTab that built it. */
interface RequestListener
