package com.adyen.threeds2
