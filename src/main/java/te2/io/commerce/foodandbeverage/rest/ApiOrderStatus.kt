package te2.io.commerce.foodandbeverage.rest

/**
 * API representation of the status of the order at the dining location
 */
enum class ApiOrderStatus {

    /**
     * Order's total is being calculated.
     */
    CALCULATING,

    /**
     * Order has been accepted by the POS, but has not yet been placed.
     */
    READY,

    /**
     * Order has had an error.
     */
    ERROR,

    /**
     * Order is in process of being submitted
     */
    SUBMITTING,

    /**
     * Order has been successfully transmitted to the POS and place.
     */
    SUBMITTED,

    /**
     * Order has been sent to line to be cooked
     */
    RELEASING,

    /**
     * Order's status is released.
     */
    RELEASED,

    /**
     * Order's status is complete.
     */
    COMPLETE,

    /**
     * Order's status is Cancelled.
     */
    CANCELLED,

    /**
     * Display all orders.
     */
    ALL
}
