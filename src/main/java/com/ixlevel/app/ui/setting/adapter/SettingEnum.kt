/*
 * Lists the setting rows as enum constants. Each constant overrides the abstract label() with its
 * own fixed Persian display text, so a caller gets a row title from one call with no resource
 * lookup. Declaration order sets each constant's ordinal and the order returned by values(), so
 * the position of a constant is part of its meaning.
 */
package com.ixlevel.app.ui.setting.adapter

/**
 * Adding, removing or reordering constants changes the ordinal values and the values() order that
 * callers see.
 */
enum class SettingEnum {
    EDIT_PROFILE {
        override fun label(): String {
            return "تغییر اطلاعات کاربری"
        }
    },
    MY_COMMENT {
        override fun label(): String {
            return "نظرهای من"
        }
    },
    MY_SAVE {
        override fun label(): String {
            return "پست‌های ذخیره ‌شده"
        }
    },
    MY_CHECK_IN {
        override fun label(): String {
            return "چک‌این‌های من"
        }
    },
    MY_DISCOVERIES {
        override fun label(): String {
            return "کشف‌های من"
        }
    },
    MY_BADGE {
        override fun label(): String {
            return "امتیاز و نشان‌های من"
        }
    },
    CALL {
        override fun label(): String {
            return "تماس با پشتیبانی"
        }
    },
    CHAT {
        override fun label(): String {
            return "گفتگو آنلاین با پشتیبانی"
        }
    },
    FEED_BACK {
        override fun label(): String {
            return "فرم بازخورد"
        }
    },
    NOTIFICATION {
        override fun label(): String {
            return "دریافت نوتیفیکیشن"
        }
    },
    LOCATION {
        override fun label(): String {
            return "دسترسی به مکان‌یاب"
        }
    },
    CHECK_UPDATE {
        override fun label(): String {
            return "چک‌کردن به‌روزرسانی"
        }
    },
    ABOUT_US {
        override fun label(): String {
            return "درباره‌ی ما"
        }
    },
    HOW_CREATE_EXPERIENCE {
        override fun label(): String {
            return "چگونه تجربه بسازیم؟"
        }
    },
    SHARE_APP {
        override fun label(): String {
            return "اشتراک‌گذاری اپلیکیشن"
        }
    },
    PRIVACY {
        override fun label(): String {
            return "قوانین حریم شخصی"
        }
    },
    DEBUG_CONFIG {
        override fun label(): String {
            return "تنظیمات دیباگ"
        }
    };

    /**
     * Abstract, so every constant must give a body; a new constant without a label() override does
     * not compile.
     */
    abstract fun label(): String
}
