package io.te2.tickets.addTickets;

/** Body of POST /v2/tickets/registrations: a ticket by its order id and the order's email. */
public class AddTicketModel {
    private final String orderId;
    private final String email;

    public AddTicketModel(String orderId, String email) {
        this.orderId = orderId;
        this.email = email;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getEmail() {
        return email;
    }
}
