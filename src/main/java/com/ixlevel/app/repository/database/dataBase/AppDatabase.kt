/*
 * Abstract Room database with an empty companion and no DAO accessors.
 */
package com.ixlevel.app.repository.database.dataBase

import androidx.room.RoomDatabase

abstract class AppDatabase : RoomDatabase() {
        companion object
}
