/*
 * Wraps a Boolean source flow so that every emission, whatever its value, triggers a fresh
 * database read whose result goes to the downstream collector. Each outer class holds the source
 * and the database, plus an id in the ticket and chat-messages-by-id variants. Its collect
 * subscribes to the source through a small collector that ignores the value and calls the matching
 * getter. The flows are cold, so nothing is read until collect is called, and each collect starts
 * its own subscription. No value is produced before the source's first emission.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.db.models.DbChatMessage
import com.syvinor.shake.internal.data.db.models.DbChatParticipant
import com.syvinor.shake.internal.data.db.models.DbTicket
import com.syvinor.shake.internal.data.db.models.DbUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SqliteDatabase {

    // Each flow below re-reads its data from the database whenever the source flow emits.
    class TicketFlow(
        private val source: Flow<Boolean>,
        private val database: SqliteDatabase,
        private val id: String,
    ) : Flow<DbTicket> {

        /**
         * Suspends until the source completes or is cancelled. Each source emission gives one
         * ticket read with the id fixed at construction, so emissions true, false, true give three
         * reads and three emits.
         */
        override suspend fun collect(collector: FlowCollector<DbTicket>) {
            source.collect(
                TicketFlowCollector(
                    collector = collector,
                    database = database,
                    id = id
                )
            )
        }

        /**
         * Generic in T only so it can be handed to the source flow; the emitted value itself is
         * never used.
         */
        class TicketFlowCollector<T>(
            private val collector: FlowCollector<DbTicket>,
            private val database: SqliteDatabase,
            private val id: String
        ) : FlowCollector<T> {

            /**
             * The read and the emit run one after another in the collecting coroutine, so a slow
             * database call or a slow downstream collector holds back the source. An exception
             * from getTicket ends the whole collect.
             */
            override suspend fun emit(value: T) {
                collector.emit(
                    database.getTicket(id)
                )
            }
        }
    }

    class TicketsFlow(
        private val source: Flow<Boolean>,
        private val database: SqliteDatabase
    ) : Flow<List<DbTicket>> {

        /**
         * Same shape as TicketFlow but without an id, so every emission re-reads the whole ticket
         * list.
         */
        override suspend fun collect(collector: FlowCollector<List<DbTicket>>) {
            source.collect(
                TicketsFlowCollector(
                    collector = collector,
                    database = database
                )
            )
        }

        class TicketsFlowCollector<T>(
            private val collector: FlowCollector<List<DbTicket>>,
            private val database: SqliteDatabase
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                collector.emit(
                    database.getTickets()
                )
            }
        }
    }

    class ChatMessagesFlow(
        private val source: Flow<Boolean>,
        private val database: SqliteDatabase
    ) : Flow<List<DbChatMessage>> {

        /**
         * Reads all chat messages on each source emission, whereas ChatMessagesByIdFlow narrows
         * the read by id.
         */
        override suspend fun collect(collector: FlowCollector<List<DbChatMessage>>) {
            source.collect(
                ChatMessagesFlowCollector(
                    collector = collector,
                    database = database
                )
            )
        }

        class ChatMessagesFlowCollector<T>(
            private val collector: FlowCollector<List<DbChatMessage>>,
            private val database: SqliteDatabase
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                collector.emit(
                    database.getChatMessages()
                )
            }
        }
    }

    class ChatMessagesByIdFlow(
        private val source: Flow<Boolean>,
        private val database: SqliteDatabase,
        private val id: String,
    ) : Flow<List<DbChatMessage>> {

        /**
         * The id is captured when the flow is built, so a later collect still reads that same id.
         */
        override suspend fun collect(collector: FlowCollector<List<DbChatMessage>>) {
            source.collect(
                ChatMessagesByIdFlowCollector(
                    collector = collector,
                    database = database,
                    id = id
                )
            )
        }

        class ChatMessagesByIdFlowCollector<T>(
            private val collector: FlowCollector<List<DbChatMessage>>,
            private val database: SqliteDatabase,
            private val id: String
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                collector.emit(
                    database.getChatMessagesById(id)
                )
            }
        }
    }

    class UserFlow(
        private val source: Flow<Boolean>,
        private val database: SqliteDatabase
    ) : Flow<DbUser> {

        /**
         * Emits one user per source emission, so two quick emissions give two reads and two emits
         * even when the user has not changed.
         */
        override suspend fun collect(collector: FlowCollector<DbUser>) {
            source.collect(
                UserFlowCollector(
                    collector = collector,
                    database = database
                )
            )
        }

        class UserFlowCollector<T>(
            private val collector: FlowCollector<DbUser>,
            private val database: SqliteDatabase
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                collector.emit(
                    database.getUser()
                )
            }
        }
    }

    class ChatParticipantsFlow(
        private val source: Flow<Boolean>,
        private val database: SqliteDatabase
    ) : Flow<List<DbChatParticipant>> {

        /**
         * Emits the full participant list on each source emission, without filtering or dropping
         * repeated results.
         */
        override suspend fun collect(collector: FlowCollector<List<DbChatParticipant>>) {
            source.collect(
                ChatParticipantsFlowCollector(
                    collector = collector,
                    database = database
                )
            )
        }

        class ChatParticipantsFlowCollector<T>(
            private val collector: FlowCollector<List<DbChatParticipant>>,
            private val database: SqliteDatabase
        ) : FlowCollector<T> {

            override suspend fun emit(value: T) {
                collector.emit(
                    database.getChatParticipants()
                )
            }
        }
    }
}
