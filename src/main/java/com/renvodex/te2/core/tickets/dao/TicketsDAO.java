package com.renvodex.te2.core.tickets.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.renvodex.te2.core.tickets.entity.Te2Ticket;

import java.util.List;

@Dao
public interface TicketsDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long logTicket(Te2Ticket te2Ticket);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void logTickets(List<Te2Ticket> te2Ticket);

    @Query("DELETE FROM Te2Ticket WHERE ticketId = :ticketId")
    void deleteTicketById(String ticketId);

    @Query("DELETE FROM Te2Ticket WHERE customerUuid = :customerUuid AND (maxDate <= strftime('%s','now') * 1000 OR maxDate IS NULL)")
    void deleteNotActiveTicketsByCustomer(String customerUuid);

    @Query("SELECT * FROM Te2Ticket WHERE customerUuid = :customerUuid AND (maxDate > strftime('%s','now') * 1000 OR maxDate IS NULL) ORDER BY ticketId DESC")
    LiveData<List<Te2Ticket>> getTicketsByCustomerId(String customerUuid);

    @Query("SELECT * FROM Te2Ticket WHERE ticketId = :ticketId")
    LiveData<Te2Ticket> getTicketById(String ticketId);
}
