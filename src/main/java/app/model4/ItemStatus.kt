package app.model4

typealias ItemStatus = ItemStatusHolder.ItemStatus
