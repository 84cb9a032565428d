package app

class BillingHelper {

    enum class BillingState { UNAVAILABLE }
}
